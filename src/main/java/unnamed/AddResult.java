/*
 * Maps integer codes to add-operation results and back; fromValue turns any code other than 1 into
 * NOT_SUCCESSFUL.
 */
package unnamed;

public enum AddResult {
  NOT_SUCCESSFUL(0),
  ALREADY_EXIST(1);

  private int value;

  AddResult(int value) {
    this.value = value;
  }

  public static AddResult fromValue(int maxAmountReached) {
    switch (maxAmountReached) {
      case 0:
        return NOT_SUCCESSFUL;
      case 1:
        return ALREADY_EXIST;
      default:
        return NOT_SUCCESSFUL;
    }
  }

  public int getValue() {
    return value;
  }
}
