package agent;

import agent.abilities.Ability;

import dataStructures.MapOfMap;

import jade.core.Agent;
import jade.core.behaviours.Behaviour;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import knowledge.Knowledge;

public abstract class AbstractDeltaAgent extends Agent implements A2oInterface, Serializable {
    private static final long serialVersionUID = 3802266615818490953L;
    /**
     * This base of knowledge (kDB) contains all the knowledge of the agent.
     * It is indexed by the ability ID, then by the conversation ID, as there may be
     * several conversations for the same ability.
     */
    private MapOfMap<String, String, Knowledge> kDB;
    private Map<String, Object> sharedObjects;

    public AbstractDeltaAgent() {
        this.registerO2AInterface(A2oInterface.class, this);
        this.kDB = new MapOfMap<>();
        this.sharedObjects = Collections.synchronizedMap(new HashMap<>());
    }

    public String setKnowledge(final String abilityID, final Knowledge k) {
        return this.kDB.add(abilityID, k);
    }

    public Knowledge getKnowledge(final String abilityID, final String conversationID) {
        return this.kDB.get(abilityID, conversationID);
    }

    public Knowledge getKnowledge(final String abilityID) {
        return this.kDB.get(abilityID, abilityID + "-0");
    }

    @Override
    public boolean addSharableObject(final String refName, final Object obj) {
        synchronized (this.sharedObjects) {
            if (this.sharedObjects.containsKey(refName)) {
                return false;
            }
            this.sharedObjects.put(refName, obj);
            return true;
        }
    }

    public Object getSharableObject(final String refName) {
        return this.sharedObjects.get(refName);
    }

    public void removeSharableObject(final String refName) {
        this.sharedObjects.remove(refName);
    }

    public void addAbility(final Ability ability, final String abilityID, final String role, final List<List<Object>> behavioursParameters, final Knowledge knowledge) {
        // store the knowledge and append the resulting conversation ID to every behaviour's parameters
        String conversationID = this.setKnowledge(abilityID, knowledge);
        for (final List<Object> lo : behavioursParameters) {
            lo.add(conversationID);
        }
        final List<Behaviour> lb = ability.getBehaviours(role, behavioursParameters);
        for (final Behaviour b : lb) {
            this.addBehaviour(b);
        }
    }
}
