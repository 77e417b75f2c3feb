/*
 * Turns a status code of the key check into a reason, shows it in a non-blocking error-level
 * dialog, and returns false so the run stays unlicensed.
 */
package com.brabeza.config;

/**
 * Tells the user why the licence key was refused. The answer is never a pass.
 */
public class KeyStatusPrompt {

    static boolean show(int status) {
        String reason;
        switch (status) {
            case 1:
                reason = "No licence key was found.";
                break;
            case 3:
                reason = "The licence key has expired.";
                break;
            case 4:
                reason = "The licence key has been invalidated.";
                break;
            case 7:
                reason = "The licence key has been withdrawn.";
                break;
            // Every code other than 1, 3, 4 and 7 gets this generic reason.
            default:
                reason = "The licence key is not valid.";
                break;
        }
        Dialogs.show(30, reason + " The program runs unlicensed.");
        // The result is false for every status.
        return false;
    }
}
