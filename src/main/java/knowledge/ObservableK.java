/*
 * Wraps another Knowledge and keeps beside it the list of agents observing it; update, updateK and
 * getPublicData all delegate to the wrapped knowledge.
 */
package knowledge;

import jade.core.AID;
import jade.core.Agent;
import jade.lang.acl.ACLMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent the knowledge to be sent by an Observable agent to the Observers.
 * Not the complete knowledge it shares, but the segment it authorizes to watch.
 */
public class ObservableK extends Knowledge {
    private static final long serialVersionUID = -3143185018082643880L;
    private List<AID> observersList;
    private Knowledge specificData;

    public ObservableK(Knowledge k) {
        this.observersList = new ArrayList<>();
        this.specificData = k;
    }

    /**
     * No duplicate check is made, so an agent added twice appears twice.
     */
    public void addObserver(AID observerAgent) {
        this.observersList.add(observerAgent);
    }

    /**
     * List.remove(Object) drops only the first equal entry, so an observer added twice stays
     * listed once after one removal.
     */
    public void removeObserver(AID observerAgent) {
        this.observersList.remove(observerAgent);
    }

    /**
     * The protocolID argument is not consulted, and the live list itself is returned.
     */
    public List<AID> getObservers(String protocolID) {
        return this.observersList;
    }

    @Override
    public void update(final Agent ag) {
        this.specificData.update(ag);
    }

    @Override
    public void updateK(final ACLMessage msg) {
        this.specificData.updateK(msg);
    }

    @Override
    public Knowledge getPublicData(final Agent ag) {
        return this.specificData.getPublicData(ag);
    }

    @Override
    public String toString() {
        return this.getClass() + "\n Observer list: " + this.observersList + "\n --" + this.specificData.toString();
    }
}
