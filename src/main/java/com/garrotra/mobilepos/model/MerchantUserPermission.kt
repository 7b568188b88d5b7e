/*
 * An empty class with only the default constructor and no members.
 */
package com.garrotra.mobilepos.model

class MerchantUserPermission
