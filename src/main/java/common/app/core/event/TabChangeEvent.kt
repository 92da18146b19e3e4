/*
 * Event carrying the newly selected tab index and the index it replaced.
 */
package common.app.core.event

class TabChangeEvent(val index: Int, val oldIndex: Int)
