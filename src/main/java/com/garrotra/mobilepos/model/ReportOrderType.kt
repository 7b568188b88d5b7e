/*
 * Declares a class without members; its instances carry no data.
 */
package com.garrotra.mobilepos.model

class ReportOrderType
