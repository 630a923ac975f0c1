/*
 * Tests two stores of AbstractDeltaAgent. The knowledge base, indexed by ability and conversation
 * key, needs no platform; the sharable objects that outside code adds through the O2A interface
 * are checked on a live in-process JADE platform.
 */
package agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import example.Main;

import jade.wrapper.AgentContainer;

import knowledge.Knowledge;
import knowledge.ObservableK;

import org.junit.Test;

public class AbstractDeltaAgentTest {

    @Test
    public void knowledgeBaseIndexesByAbilityAndConversation() {
        final AbstractDeltaAgent agent = new AbstractDeltaAgent() {};
        final Knowledge a0 = new ObservableK(null), a1 = new ObservableK(null), b0 = new ObservableK(null);
        // Each ability numbers its own knowledge from zero, so the second "A" gets "A-1" while the
        // first "B" starts again at "B-0".
        assertEquals("A-0", agent.setKnowledge("A", a0));
        assertEquals("A-1", agent.setKnowledge("A", a1));
        assertEquals("B-0", agent.setKnowledge("B", b0));
        assertSame(a0, agent.getKnowledge("A", "A-0"));
        assertSame(a1, agent.getKnowledge("A", "A-1"));
        assertSame(b0, agent.getKnowledge("B", "B-0"));
        // Without a conversation key the ability's first knowledge is expected; an unknown ability
        // or key gives null.
        assertSame(a0, agent.getKnowledge("A"));
        assertNull(agent.getKnowledge("C"));
        assertNull(agent.getKnowledge("A", "A-2"));
    }

    @Test
    public void outsideCodeSharesObjectsThroughTheO2AInterface() throws Exception {
        // A port apart from Main's default and from the other test class's 1399.
        final AgentContainer container = Main.startPlatform(1299);
        try {
            final AbstractDeltaAgent agent = new AbstractDeltaAgent() {};
            final A2oInterface o2a = Main.start(container, "sharer", agent);
            final Object first = new Object();
            assertTrue(o2a.addSharableObject("obj", first));
            assertSame(first, agent.getSharableObject("obj"));
            // A taken key is refused and keeps the first object; only after removal can it be
            // taken again.
            assertFalse(o2a.addSharableObject("obj", new Object()));
            assertSame(first, agent.getSharableObject("obj"));
            agent.removeSharableObject("obj");
            assertNull(agent.getSharableObject("obj"));
            assertTrue(o2a.addSharableObject("obj", new Object()));
        } finally {
            container.getPlatformController().kill();
        }
    }
}
