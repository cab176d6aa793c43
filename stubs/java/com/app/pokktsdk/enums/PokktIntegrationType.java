/*
 * Stand-in for the Pokkt SDK's com.app.pokktsdk.enums.PokktIntegrationType (only the value the
 * app uses).
 */
package com.app.pokktsdk.enums;

public enum PokktIntegrationType {
	INTEGRATION_TYPE_VIDEO_ONLY
}
