/*
 * Part of the backend stand-in (see Backend): users, their passwords and profiles, and the
 * account endpoints.
 */
package backend;

public class Accounts {

    Accounts(Backend backend) {
    }
}
