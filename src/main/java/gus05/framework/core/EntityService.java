/*
 * Wraps one entity object so it can be used through every feature interface that Service joins.
 * Each method passes the entity through as(), casts it to the feature it needs and forwards the
 * call. A feature the entity does not implement raises UnsupportedOperationException naming the
 * entity and the feature. Outside.service builds a new wrapper around app.entity(name) on each
 * lookup.
 */
package gus05.framework.core;

import gus05.framework.features.Execute;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/** The Service that Outside hands out: each call goes to the entity's own feature. */
class EntityService implements Service
{
    /**
     * The wrapped object, of any class and not only Entity; it is set only by the constructor.
     */
    private Object entity;

    EntityService(Object entity) { this.entity = entity; }

    /**
     * Returns the entity unchanged when it implements the feature, otherwise throws; for example,
     * give() on an entity that implements only Transform fails with "<name> does not offer Give".
     */
    private Object as(Class feature)
    {
        if (feature.isInstance(entity)) return entity;
        // An Entity is named by getName(), any other object by its fully qualified class name, so
        // the message always points at something identifiable.
        String name = entity instanceof Entity ? ((Entity) entity).getName() : entity.getClass().getName();
        throw new UnsupportedOperationException(name + " does not offer " + feature.getSimpleName());
    }

    /**
     * The check runs on every call rather than once at construction, so a wrapper can be built for
     * any entity and fails only when an absent feature is used.
     */
    public void give(Object value) throws Exception { ((Give) as(Give.class)).give(value); }
    public Object provide() throws Exception { return ((Provide) as(Provide.class)).provide(); }
    public Object transform(Object value) throws Exception { return ((Transform) as(Transform.class)).transform(value); }
    public JComponent gui() { return ((Graphic) as(Graphic.class)).gui(); }
    public void register(String key, Object value) throws Exception { ((Register) as(Register.class)).register(key, value); }
    public Object retrieve(String key) throws Exception { return ((Retrieve) as(Retrieve.class)).retrieve(key); }
    public boolean filter(Object value) throws Exception { return ((Filter) as(Filter.class)).filter(value); }
    public void execute() throws Exception { ((Execute) as(Execute.class)).execute(); }
    public void addActionListener(ActionListener listener) { ((Support) as(Support.class)).addActionListener(listener); }
    public void removeActionListener(ActionListener listener) { ((Support) as(Support.class)).removeActionListener(listener); }
    public List listeners() { return ((Support) as(Support.class)).listeners(); }
    /**
     * Runnable is a plain Java interface, not a framework feature, but it is dispatched the same
     * way.
     */
    public void run() { ((Runnable) as(Runnable.class)).run(); }
}
