/*
 * Callback contract for an authenticated login: one call on success with the login data, another
 * with a message on error.
 */
package com.lt.dhz.game.platform;

interface AuthLoginListener {
    void onLoginSuccess(Object loginData);
    void onError(String message);
}
