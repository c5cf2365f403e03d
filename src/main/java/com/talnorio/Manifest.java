/*
 * Empty marker class in the app package with no members.
 */
package com.talnorio;

public final class Manifest {
}
