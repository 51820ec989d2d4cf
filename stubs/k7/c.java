package k7;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import clusterdata.ClusterAlgorithm;
import geometry.ProjectedPoint;
import projection.MercatorProjection;

/**
 * Stand-in for maps-utils' ClusterManager (shrunk name). {@code c} (cluster) groups the items in
 * {@code algorithm} whose points lie within 100 dp of a cluster's first item at the camera's zoom,
 * and hands the clusters to the renderer {@code o}, which shows them as markers. It re-clusters
 * when the camera stops. {@code a} is clearItems; {@code t} and {@code v} are the item and cluster
 * click listeners.
 */
public class c<T extends b_2> implements i4.a_2.d_2 {
    /** OnClusterClickListener, without a result. */
    public interface b_2<T extends k7.b_2> {
        void d(a_2<T> cluster);
    }

    /** OnClusterItemClickListener, without a result. */
    public interface e_2<T extends k7.b_2> {
        void h(T item);
    }

    /** A listener the code only holds; it declares nothing. */
    public interface f_2<T extends k7.b_2> {
    }

    public final i4.a_2 map;
    public final ClusterAlgorithm<T> algorithm = new ClusterAlgorithm<>();
    public final m7.a_2 o;
    public e_2<T> t;
    public b_2<T> v;
    public List<a_2<T>> clusters = new ArrayList<>();

    public c(Context context, i4.a_2 map, n7.c markers) {
        this.map = map;
        this.o = new m7.b_2<T>(map, markers);
    }

    public void a() {
        algorithm.lock.writeLock().lock();
        try {
            algorithm.items.clear();
        } finally {
            algorithm.unlock();
        }
    }

    /**
     * Groups the items and hands the clusters to the renderer on the calling thread before
     * returning, while the library's cluster() groups on a background task and renders afterwards.
     */
    public void c() {
        MercatorProjection projection = new MercatorProjection(256.0 * Math.pow(2.0, map.getCameraPosition().zoom));
        List<a_2<T>> result = new ArrayList<>();
        List<ProjectedPoint> centres = new ArrayList<>();
        algorithm.lock.readLock().lock();
        try {
            for (T item : algorithm.items) {
                ProjectedPoint p = projection.toPoint(item.getPosition());
                int i = 0;
                while (i < result.size() && Math.hypot(p.x - centres.get(i).x, p.y - centres.get(i).y) > 100.0) {
                    i++;
                }
                if (i == result.size()) {
                    result.add(new a_2<>(item.getPosition()));
                    centres.add(p);
                }
                result.get(i).items.add(item);
            }
        } finally {
            algorithm.lock.readLock().unlock();
        }
        clusters = result;
        ((m7.b_2<T>) o).show(result);
    }

    @Override
    public void l() {
        c();
    }
}
