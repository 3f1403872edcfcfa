/*
 * Carries one boolean login flag, set by the constructor, in a public field.
 */
package hzgo.entry;

public class LoginEvent {
    public boolean isLogin ;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
