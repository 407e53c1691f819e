package com.velrobex.smarthomesdk.transmission.http;

/**
 * TLS set-up for the cloud connection. The app's server setting (res/raw/server_config.properties)
 * points at plain http, so there is no certificate to install and the platform's default trust
 * stays in force.
 */
public final class HttpSslCertificate {

    private HttpSslCertificate() {
    }

    public static void init() {
    }
}
