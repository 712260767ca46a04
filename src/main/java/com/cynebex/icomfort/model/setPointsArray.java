/*
 * Holds a set point that starts at 0.0 and a Double list left null.
 */
package com.cynebex.icomfort.model;

import java.util.List;

@SuppressWarnings("PMD")
public class setPointsArray {

    Double setPoint = 0.0;
    private List<Double> setCelsiusDatas = null;

}
