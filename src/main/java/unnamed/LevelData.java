/*
 * Exposes a level's minimum, maximum, step, current value and read-only flag.
 */
package unnamed;

public interface LevelData extends IconProvider {
	int getMinValue();

	int getMaxValue();

	int getStep();

	int getCurrentValue();

	boolean isReadOnly();
}
