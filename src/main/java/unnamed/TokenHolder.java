/*
 * Holds one token string, fixed at construction, and returns it unchanged.
 */
package unnamed;

public class TokenHolder {
    private String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken(){
        return this.token;
    }
}
