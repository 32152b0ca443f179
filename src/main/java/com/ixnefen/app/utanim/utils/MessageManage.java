/*
 * Declares an empty class with no fields or methods.
 */
package com.ixnefen.app.utanim.utils;

public class MessageManage {
}
