/*
 * Callback that reports a click on a list item by its position.
 */
package com.ralroza.customer.Api;

public interface SingleIViewItemClick {

    void OnItemClick(int position);
}
