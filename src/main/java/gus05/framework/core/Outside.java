package gus05.framework.core;

/** How an entity reaches the rest of the program: other entities, resources and error reporting. */
public class Outside
{
    static App app;

    /** The entity of that name (or an app service), one shared instance per name. */
    public static Service service(Object requester, String name) throws Exception
    {
        return new EntityService(app.entity(name));
    }

    public static Object resource(Object requester, String key) throws Exception
    {
        return app.resource(key);
    }

    public static void err(Entity entity, String id, Exception exception)
    {
        app.err(entity, id, exception);
    }
}
