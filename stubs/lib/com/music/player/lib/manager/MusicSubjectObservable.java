// Stand-in for the music player library com.music.player.lib: the observable type that
// observers of the player check for; this stand-in reports through MusicPlayerEventListener.
package com.music.player.lib.manager;

import java.util.Observable;

public class MusicSubjectObservable extends Observable {
}
