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

/** An entity seen through every feature at once; a feature it does not offer throws. */
public interface Service
    extends Give, Provide, Transform, Graphic, Register, Retrieve, Filter, Execute, Support, Runnable
{
}
