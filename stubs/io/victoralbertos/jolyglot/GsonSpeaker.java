// Stand-in for Jolyglot's Gson binding (io.victoralbertos.jolyglot.GsonSpeaker), which no
// registry serves: the app only hands a new one to RxCache.Builder.persistence.
package io.victoralbertos.jolyglot;

/**
 * The JSON serialiser handed to RxCache.
 */
public class GsonSpeaker {
}
