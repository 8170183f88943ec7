/*
 * Empty result type returned by the trust-creation endpoint; declares no members.
 */
package com.veltanix.commons;

public class Response {
}
