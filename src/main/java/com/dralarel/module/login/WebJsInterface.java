/*
 * Exposed to ACT_Web's page as "android"; holds only that activity.
 */
package com.dralarel.module.login;

final class WebJsInterface {
    final ACT_Web webActivity;

    WebJsInterface(ACT_Web webActivity) {
        this.webActivity = webActivity;
    }
}
