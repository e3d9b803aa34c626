/*
 * Wraps a width and height pair in one mutable value type, so code can treat sizes from the older
 * android.hardware.Camera API and from android.util.Size the same way. The constructors copy the
 * two dimensions out of either source type. The static helpers convert whole lists or arrays one
 * element at a time and keep the original order.
 */
package net.wellavik.android.wedshoots.camera.internal.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Size {

    private int width = 0;
    private int height = 0;

    /**
     * Both dimensions stay at zero until the setters are called.
     */
    public Size() {
    }

    public Size(int width, int hight) {
        this.width = width;
        this.height = hight;
    }

    public Size(android.util.Size size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public Size(Camera.Size size) {
        this.width = size.width;
        this.height = size.height;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns null rather than an empty list when given null, so callers must check for it.
     * Otherwise the result has one new Size per element in the same order, e.g. [1920x1080,
     * 1280x720] becomes two Size objects in that order.
     */
    public static List<Size> fromList2(List<android.util.Size> size) {
        if (size == null){
            return null;
        }
        ArrayList<Size> sizes = new ArrayList<>(size.size());
        for (android.util.Size s : size) {
            sizes.add(new Size(s));
        }
        return sizes;
    }

    public static List<Size> fromList(List<Camera.Size> size) {
        if (size == null){
            return null;
        }
        ArrayList<Size> sizes = new ArrayList<>(size.size());
        for (Camera.Size s : size) {
            sizes.add(new Size(s));
        }
        return sizes;
    }

    /**
     * Array form of the same conversion: null input gives null, and index i of the result holds a
     * new Size built from array[i].
     */
    public static Size[] fromArray2(android.util.Size[] array){
        if (array == null){
            return null;
        }
        Size[] sizes = new Size[array.length];
        for (int i = 0; i < array.length; i++) {
            sizes[i] = new Size(array[i]);
        }
        return sizes;
    }

    public static Size[] fromArray(Camera.Size[] array){
        if (array == null){
            return null;
        }
        Size[] sizes = new Size[array.length];
        for (int i = 0; i < array.length; i++) {
            sizes[i] = new Size(array[i]);
        }
        return sizes;
    }

}
