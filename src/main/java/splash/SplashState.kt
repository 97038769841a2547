/*
 * A process-wide flag that AppHost.launch sets back to false.
 */
package splash

object SplashState {
    /** Set once the addon list has been loaded, so a recreated activity does not fetch it again. */
    var loaded = false
}
