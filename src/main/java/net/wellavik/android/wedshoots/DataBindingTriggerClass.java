/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package net.wellavik.android.wedshoots;

public class DataBindingTriggerClass {
}
