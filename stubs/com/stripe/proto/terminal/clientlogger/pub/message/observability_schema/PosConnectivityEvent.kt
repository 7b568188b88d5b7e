// Stand-in for Stripe Terminal's connectivity log event, with only the connection modes.
package com.stripe.proto.terminal.clientlogger.pub.message.observability_schema

class PosConnectivityEvent {
    enum class ConnectionMode { INTERNET, BLUETOOTH, USB, TAP_TO_PAY, HANDOFF, EMBEDDED }
}
