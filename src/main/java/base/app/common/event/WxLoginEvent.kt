/*
 * Carries no data; it is posted on EventBus once a server sign-in succeeds.
 */
package base.app.common.event

class WxLoginEvent
