package unnamed;

/** The user chose another temperature unit. */
public class TemperatureUnitChangeEvent {
}
