/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.m5733.gamebox.adapter;

public class CategoryAdapter {
}
