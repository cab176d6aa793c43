/*
 * Stand-in for the Pokkt SDK's com.app.pokktsdk.model.VideoResponse: handed to
 * onVideoGratified for an incentivised video; the app reads nothing from it.
 */
package com.app.pokktsdk.model;

public class VideoResponse {
}
