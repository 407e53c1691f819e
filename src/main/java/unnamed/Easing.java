package unnamed;

/**
 * Abstract class to define animation easing.
 */
public abstract class Easing {

    // held by each instance
    private int mode;
        
    /**
     * Applies the easing function selected by the current mode.
     */
    public float applyEasing(float input) {
    	
    	// Mode 0 is linear, 1 is ease-in and 2 is ease-out. Any other mode returns 1 whatever the
    	// input.
    	if (mode == 0)
    		return easeLinear(input); 
    	else if (mode == 1)
    		return easeIn(input);
    	else if (mode == 2)
    		return easeOut(input);
    	else
    		return 1;

    }
    
    public int getMode() {
    	return mode;
    }
    
    public void setMode(int mode) {
    	// mode is per instance, so setting it changes only this Easing.
    	this.mode = mode;
    }

    protected abstract float easeLinear(float input);
    
    protected abstract float easeIn(float input);
    
    protected abstract float easeOut(float input);
   
}
