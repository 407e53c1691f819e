/*
 * Maps integer codes 0 to 3 to registration outcomes, and getValue gives the code back; any other
 * code, negative or above 3, becomes NOT_SUCCESSFUL.
 */
package unnamed;

public enum RegisterResult {
  NOT_SUCCESSFUL(0),
  PERIPHERAL_NOT_FOUND(1),
  MAX_AMOUNT_REACHED(2),
  ALREADY_REGISTERED(3);

  private int value;

  RegisterResult(int value) {
    this.value = value;
  }

  public static RegisterResult fromValue(int maxAmountReached) {
    switch (maxAmountReached) {
      case 0:
        return NOT_SUCCESSFUL;
      case 1:
        return PERIPHERAL_NOT_FOUND;
      case 2:
        return MAX_AMOUNT_REACHED;
      case 3:
        return ALREADY_REGISTERED;
      default:
        return NOT_SUCCESSFUL;
    }
  }

  public int getValue() {
    return value;
  }
}
