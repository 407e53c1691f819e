/*
 * Abstract callback; subclasses implement handle to consume a Payload.
 */
package unnamed;

public abstract class ResultHandler {

    public abstract void handle(Payload payload);
}
