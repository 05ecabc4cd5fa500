/*
 * Declares a final class with no fields or methods, so it holds no constants and cannot be
 * subclassed.
 */
package com.jalvinor.legalcloud;

public final class LegalCloudConstants {
}
