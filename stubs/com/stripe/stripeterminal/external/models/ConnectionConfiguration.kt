// Stand-in for Stripe Terminal's connection configurations, with only what this project names:
// the served package (6.0.0) has no HandoffConnectionConfiguration.
package com.stripe.stripeterminal.external.models

sealed class ConnectionConfiguration {
    /**
     * Only the reconnect flag; Stripe's class also requires a location ID.
     */
    class BluetoothConnectionConfiguration(val autoReconnectOnUnexpectedDisconnect: Boolean) :
        ConnectionConfiguration()

    class UsbConnectionConfiguration(val autoReconnectOnUnexpectedDisconnect: Boolean) :
        ConnectionConfiguration()

    class TapToPayConnectionConfiguration(val autoReconnectOnUnexpectedDisconnect: Boolean) :
        ConnectionConfiguration()

    class InternetConnectionConfiguration : ConnectionConfiguration()

    class HandoffConnectionConfiguration : ConnectionConfiguration()

    class EmbeddedConnectionConfiguration : ConnectionConfiguration()
}
