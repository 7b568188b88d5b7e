/*
 * Checks the Stripe Terminal SDK's internal extension properties on each connection configuration
 * type against a table: whether it requires activation, whether it supports auto reconnect, which
 * logging mode it reports and which connection type tag it carries. Each row is compared as a
 * whole list.
 */
package com.garrotra.mobilepos

import com.stripe.proto.terminal.clientlogger.pub.message.observability_schema.PosConnectivityEvent.ConnectionMode
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.BluetoothConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.EmbeddedConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.HandoffConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.InternetConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.TapToPayConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionConfiguration.UsbConnectionConfiguration
import com.stripe.stripeterminal.internal.common.extensions.connectionTypeTagValue
import com.stripe.stripeterminal.internal.common.extensions.loggingConnectionMode
import com.stripe.stripeterminal.internal.common.extensions.requiresActivation
import com.stripe.stripeterminal.internal.common.extensions.supportsAutoReconnect
import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectionRulesTest {
    @Test
    fun eachConfigurationFollowsItsRules() {
        // configuration, requiresActivation, supportsAutoReconnect, logging mode, tag value
        val rules = listOf(
            listOf(BluetoothConnectionConfiguration(true), true, true, ConnectionMode.BLUETOOTH, "bluetooth"),
            listOf(BluetoothConnectionConfiguration(false), true, false, ConnectionMode.BLUETOOTH, "bluetooth"),
            listOf(UsbConnectionConfiguration(true), true, true, ConnectionMode.USB, "usb"),
            listOf(UsbConnectionConfiguration(false), true, false, ConnectionMode.USB, "usb"),
            listOf(TapToPayConnectionConfiguration(true), true, true, ConnectionMode.TAP_TO_PAY, null),
            listOf(TapToPayConnectionConfiguration(false), true, false, ConnectionMode.TAP_TO_PAY, null),
            listOf(InternetConnectionConfiguration(), true, false, ConnectionMode.INTERNET, "ip"),
            listOf(HandoffConnectionConfiguration(), true, false, ConnectionMode.HANDOFF, null),
            listOf(EmbeddedConnectionConfiguration(), false, false, ConnectionMode.EMBEDDED, null)
        )
        for (rule in rules) {
            // Rows are lists of Any, so the first column is cast back before the extensions are
            // read.
            val configuration = rule[0] as com.stripe.stripeterminal.external.models.ConnectionConfiguration
            // The configuration itself goes first in both lists; it always matches and names the
            // row in a failure message.
            val seen = listOf(
                configuration, configuration.requiresActivation, configuration.supportsAutoReconnect,
                configuration.loggingConnectionMode, configuration.connectionTypeTagValue
            )
            assertEquals(rule, seen)
        }
    }
}
