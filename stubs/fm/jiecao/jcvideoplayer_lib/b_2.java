/* Stand-in for the JieCao video player library: b_2 (obfuscated) configures a media manager; its a() registers
 * a factory with a(a_2). */
package fm.jiecao.jcvideoplayer_lib;

public abstract class b_2 {
    a_2 factory;

    /** Called by the manager the configurator is given to. */
    public abstract void a();

    public void a(a_2 factory) {
        this.factory = factory;
    }
}
