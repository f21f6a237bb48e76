/*
 * Empty package-private class with no members or behavior.
 */
package com.melbeza.steel.photoalbum.avatar;

class PlaceholderStub {}
