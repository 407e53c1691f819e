package unnamed;

/** The user chose another currency for the power costs. */
public class CurrencyUnitChangeEvent {
}
