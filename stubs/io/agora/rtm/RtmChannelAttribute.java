// Stand-in for the Agora RTM SDK's channel attribute (io.agora.rtm); the in-process service keeps no attributes.
package io.agora.rtm;

public class RtmChannelAttribute {
}
