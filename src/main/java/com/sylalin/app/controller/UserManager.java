/*
 * Declares an empty controller class with no members.
 */
package com.sylalin.app.controller;

public class UserManager {
}
