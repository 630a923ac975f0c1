package agent;

/**
 * This object will be published as an O2A interface.
 * @see jade.core.Agent
 */
public interface A2oInterface {

    boolean addSharableObject(String key, Object obj);

}
