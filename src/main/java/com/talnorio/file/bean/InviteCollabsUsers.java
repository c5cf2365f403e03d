/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.talnorio.file.bean;

import java.io.Serializable;

public class InviteCollabsUsers implements Serializable {
}
