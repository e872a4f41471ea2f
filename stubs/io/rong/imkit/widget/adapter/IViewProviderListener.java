// Stand-in for RongCloud IMKit's IViewProviderListener (not served): the list behind an item; no member is called.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
