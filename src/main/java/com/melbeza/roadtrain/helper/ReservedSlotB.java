/*
 * Empty package-private class: it declares no fields, methods or state.
 */
package com.melbeza.roadtrain.helper;

class ReservedSlotB { }
