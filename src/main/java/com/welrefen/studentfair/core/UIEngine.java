/*
 * Declares an empty public class with no fields or methods.
 */
package com.welrefen.studentfair.core;

public class UIEngine {
    
}
