/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.midalia.szd.adapter;

class JobAdapterAccess {
}
