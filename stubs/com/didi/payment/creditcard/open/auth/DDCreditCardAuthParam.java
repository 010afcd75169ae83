/*
 * Stand-in for the card binding SDK's open API (package com.didi.payment.creditcard.open.auth has no first-commit source): written from the app's callers.
 */
package com.didi.payment.creditcard.open.auth;

import java.io.Serializable;

/** A card's 3-D Secure check: the page to send the user to, its HTML, and the check's id. */
public class DDCreditCardAuthParam implements Serializable {

    public String redirectUrl;

    public String _3DsRedirectHtml;

    public String authenticationId;
}
