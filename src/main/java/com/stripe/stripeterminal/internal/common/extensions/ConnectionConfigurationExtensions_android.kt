/*
 * Derives per-connection facts from a ConnectionConfiguration, each through a `when` expression
 * with no `else` branch that covers every subtype. Because of that, adding a new subtype fails to
 * compile until every mapping here handles it. The results feed activation decisions, reconnect
 * behaviour, observability events and metrics tags. None of the mappings depend on each other or
 * on call order.
 */
package com.stripe.stripeterminal.internal.common.extensions

import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.PosConnectivityEvent
import com.stripe.stripeterminal.external.models.ConnectionConfiguration

/**
 * Only the embedded configuration skips activation; every other subtype returns true.
 */
internal val ConnectionConfiguration.requiresActivation get(): Boolean = when (this) {
    is ConnectionConfiguration.BluetoothConnectionConfiguration,
    is ConnectionConfiguration.HandoffConnectionConfiguration,
    is ConnectionConfiguration.InternetConnectionConfiguration,
    is ConnectionConfiguration.TapToPayConnectionConfiguration,
    is ConnectionConfiguration.UsbConnectionConfiguration,
    -> true

    is ConnectionConfiguration.EmbeddedConnectionConfiguration -> false
}

/**
 * For Bluetooth, USB and Tap to Pay, this returns that configuration's own
 * autoReconnectOnUnexpectedDisconnect flag, so a Bluetooth config with the flag false yields
 * false. Internet, handoff and embedded configurations always yield false, whatever their
 * settings.
 */
internal val ConnectionConfiguration.supportsAutoReconnect get(): Boolean = when (this) {
    is ConnectionConfiguration.BluetoothConnectionConfiguration ->
        autoReconnectOnUnexpectedDisconnect

    is ConnectionConfiguration.UsbConnectionConfiguration ->
        autoReconnectOnUnexpectedDisconnect

    is ConnectionConfiguration.TapToPayConnectionConfiguration ->
        autoReconnectOnUnexpectedDisconnect

    is ConnectionConfiguration.InternetConnectionConfiguration,
    is ConnectionConfiguration.HandoffConnectionConfiguration,
    is ConnectionConfiguration.EmbeddedConnectionConfiguration,
    -> false
}

/**
 * Each subtype maps to exactly one ConnectionMode, so every configuration gets a logging mode,
 * unlike the metrics tag below, which can be null.
 */
internal val ConnectionConfiguration.loggingConnectionMode get() = when (this) {
    is ConnectionConfiguration.InternetConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.INTERNET

    is ConnectionConfiguration.BluetoothConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.BLUETOOTH

    is ConnectionConfiguration.UsbConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.USB

    is ConnectionConfiguration.TapToPayConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.TAP_TO_PAY

    is ConnectionConfiguration.HandoffConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.HANDOFF

    is ConnectionConfiguration.EmbeddedConnectionConfiguration ->
        PosConnectivityEvent.ConnectionMode.EMBEDDED
}

/**
 * @return The associated metrics connection type value, or `null` if there is no known
 * connection type.
 */
internal val ConnectionConfiguration.connectionTypeTagValue
    get() = when (this) {
        is ConnectionConfiguration.InternetConnectionConfiguration -> "ip"
        is ConnectionConfiguration.BluetoothConnectionConfiguration -> "bluetooth"
        is ConnectionConfiguration.UsbConnectionConfiguration -> "usb"
        is ConnectionConfiguration.HandoffConnectionConfiguration,
        is ConnectionConfiguration.TapToPayConnectionConfiguration,
        is ConnectionConfiguration.EmbeddedConnectionConfiguration,
        -> null
    }
