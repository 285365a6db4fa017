/*
 * Binds images to Fresco drawee views and holders through overloaded static helpers, each of which
 * builds a DraweeController and installs it on the target. Many overloads derive a sized variant
 * of a URL by inserting a size string before its last dot. That variant goes ahead of the original
 * URL in a first-available request list, so the sized image is preferred and the original is the
 * fallback. Requests may add EXIF auto-rotation and ResizeOptions so decoding is downsampled
 * toward a target width and height. When the source is null, most overloads show a drawable
 * resource or placeholder, while several leave the target as it was.
 */
package com.daldetec.legacy.util;

import android.net.Uri;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.v2.App;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Holds no fields, so every method depends only on its arguments and on Fresco having been
 * initialised before the first call.
 */
public class ImageLoader {

    public static void load(
            String size,
            String url,
            int defaultImage,
            SimpleDraweeView simpleDraweeView) {
        if (url != null) {
            int lastP = url.lastIndexOf(".");
            ImageRequest[] requests = new ImageRequest[2];
            // The size string is inserted right before the last dot anywhere in the string, so the
            // extension stays at the end of the derived URL.
            requests[0] = ImageRequest.fromUri(Uri.parse(url.substring(0, lastP) + size +
                    url.substring(lastP, url.length())));
            requests[1] = ImageRequest.fromUri(Uri.parse(url));
            // Fresco tries the requests in array order and shows the first one that yields an
            // image, so the sized variant wins whenever it is available.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(requests)
                    .setAutoPlayAnimations(false)
                    .setOldController(simpleDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), defaultImage));
        }
    }

    /**
     * Three outcomes: a null file shows error_loading; a file whose URL is null leaves the view
     * showing whatever it had; otherwise the URL goes to the first overload with transparent as
     * its fallback resource.
     */
    public static void load(
            ConstructFile constructFile,
            String size,
            SimpleDraweeView simpleDraweeView) {
        if (constructFile != null) {
            if (constructFile.getUrl() != null) {
                ImageLoader.load(size, constructFile.getUrl(), android.R.color.transparent, simpleDraweeView);
            }
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), R.drawable.error_loading));
        }
    }

    /**
     * Unlike the overload above, this passes the URL on even when it is null, so the first
     * overload then shows the transparent colour instead of keeping the previous image. A null
     * file still shows error_loading.
     */
    public static void load(
            ConstructFile constructFile,
            String size,
            int defaultImage,
            SimpleDraweeView simpleDraweeView) {
        if (constructFile != null) {
            ImageLoader.load(size, constructFile.getUrl(), android.R.color.transparent, simpleDraweeView);
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), R.drawable.error_loading));
        }
    }

    /**
     * Loads the full image at imageUrl with no sized variant and no resize hint, autoplaying
     * animations. A null imageUrl shows defaultImage instead.
     */
    public static void load(
            String imageUrl,
            SimpleDraweeView simpleDraweeView,
            int defaultImage) {
        if (imageUrl != null) {
            Uri uri = Uri.parse(imageUrl);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), defaultImage));
        }
    }

    /**
     * Same behaviour as the String overload above, for a caller that already holds a parsed Uri.
     */
    public static void load(
            Uri uri,
            SimpleDraweeView simpleDraweeView,
            int defaultImage) {
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), defaultImage));
        }
    }

    /**
     * Adds a resize hint and EXIF auto-rotation, so a large photo is decoded at roughly width by
     * height and shown upright. Animations autoplay, and a null uri shows defaultImage.
     */
    public static void load(
            Uri uri,
            int width,
            int height,
            SimpleDraweeView simpleDraweeView,
            int defaultImage) {
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder
                            .newBuilderWithSource(uri)
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build())
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), defaultImage));
        }
    }

    /**
     * Intended for the zoomable viewer: it loads the file's full URL with no size suffix, resized
     * toward width by height, and leaves animations paused. A null file shows the transparent
     * colour through setImageURI.
     */
    public static void load(
            ConstructFile constructFile,
            ZoomableDraweeView zoomableDraweeView,
            int width, int height) {
        if (constructFile != null) {
            // The file's URL is parsed directly; no null check guards it, unlike the
            // constructFile-null branch.
            Uri uri = Uri.parse(constructFile.getUrl());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder
                            .newBuilderWithSource(uri)
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build())
                    .setAutoPlayAnimations(false)
                    .setOldController(zoomableDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            zoomableDraweeView.setController(controller);
        } else {
            zoomableDraweeView.setImageURI(AndroidUtils.fromResource(App.getInstance().getApplicationContext(), android.R.color.transparent));
        }
    }

    /**
     * Same request shape as the overload above, taking a Uri that is already built.
     */
    public static void load(
            Uri uri,
            ZoomableDraweeView zoomableDraweeView,
            int width, int height) {
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder
                            .newBuilderWithSource(uri)
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build())
                    .setAutoPlayAnimations(false)
                    .setOldController(zoomableDraweeView.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            zoomableDraweeView.setController(controller);
        } else {
            // Only the placeholder is set to transparent; the previously attached controller is
            // not replaced, so an image it already shows can stay visible.
            zoomableDraweeView.getHierarchy().setPlaceholderImage(android.R.color.transparent);
        }
    }

    /**
     * Builds a two-slot first-available list: slot 0 is the file's path and slot 1 is the
     * size-suffixed URL, both resized to width by height. The local path therefore wins over the
     * remote copy when it loads. There is no tap-to-retry or animation setting here, so Fresco's
     * defaults apply.
     */
    public static void newLoad(
            ConstructFile constructFile,
            String size,
            DraweeView draweeView,
            int width, int height) {
        if (constructFile != null) {
            ImageRequest[] requests = new ImageRequest[2];
            String path = constructFile.getPath();
            if (path != null) {
                ImageRequest requestPath = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(path))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                // When path is null, slot 0 stays null and the list holds only the URL request.
                requests[0] = requestPath;
            }
            String urlSmall = constructFile.getUrl();

            if (urlSmall != null) {
                // The same dot-splitting rule as the first overload applies. Example: "f/a.png"
                // with size "_s" becomes "f/a_s.png".
                int lastP = urlSmall.lastIndexOf(".");
                ImageRequest requestSmall = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(urlSmall.substring(0, lastP) + size +
                                urlSmall.substring(lastP, urlSmall.length())))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                // When getUrl returns null, slot 1 stays null.
                requests[1] = requestSmall;
            }

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(requests)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } else {
            // The error drawable is resolved with the view's own context rather than the
            // application instance.
            draweeView.setImageURI(AndroidUtils.fromResource(draweeView.getContext(), R.drawable.error_loading));
        }
    }

    /**
     * Does the same as the ConstructFile overload for the v2 File model, but checks whether the
     * path names a real file on disk before building the local request.
     */
    public static void newLoad(
            File file,
            String size,
            DraweeView draweeView,
            int width, int height) {
        if (file != null) {
            ImageRequest[] requests = new ImageRequest[2];
            String path = file.getPath();
            if (path != null) {
                ImageRequest requestPath;
                java.io.File ff = new java.io.File(path);
                // An existing regular file is turned into a file URI with Uri.fromFile, so a bare
                // filesystem path such as "/data/x.jpg" gets a scheme.
                if (ff.isFile() && ff.exists()) {
                    requestPath = ImageRequestBuilder
                            .newBuilderWithSource(Uri.fromFile(ff))
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build();
                } else {
                    // A path that is not an existing file is parsed as a URI string as it stands,
                    // so it still loads if it already carries a scheme.
                    requestPath = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(path))
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build();
                }
                requests[0] = requestPath;
            }
            String urlSmall = file.getUrl();

            if (urlSmall != null) {
                int lastP = urlSmall.lastIndexOf(".");
                ImageRequest requestSmall = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(urlSmall.substring(0, lastP) + size +
                                urlSmall.substring(lastP, urlSmall.length())))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                requests[1] = requestSmall;
            }

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(requests)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } else {
            draweeView.setImageURI(AndroidUtils.fromResource(draweeView.getContext(), R.drawable.error_loading));
        }
    }

    /**
     * The project is dereferenced without a null check, so callers must pass one. With an image
     * URL, the request list is the sized variant followed by the original, and both are resized
     * and auto-rotated. Without one, the only request is the bundled empty-cover drawable.
     */
    public static void newLoad(
            String size,
            Project project,
            SimpleDraweeView simpleDraweeView,
            int width, int height) {
        ImageRequest[] requests;
        ImageRequest requestPath;
        if (project.getImageURL() != null) {
            String projectImageUrl = project.getImageURL();
            int lastP = projectImageUrl.lastIndexOf(".");
            requests = new ImageRequest[2];
            requestPath = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(projectImageUrl.substring(0, lastP) + size +
                            projectImageUrl.substring(lastP, projectImageUrl.length())))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            ImageRequest requestDefault = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(projectImageUrl))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            requests[0] = requestPath;
            requests[1] = requestDefault;
        } else {
            // A resource-id request loads the drawable through the pipeline. The request list has
            // exactly one entry, so it carries no null slot.
            requestPath = ImageRequestBuilder
                    .newBuilderWithResourceId(R.drawable.img_empty_cover)
                    .build();
            requests = new ImageRequest[1];
            requests[0] = requestPath;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setFirstAvailableImageRequests(requests)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * A null view makes this a no-op. A null url falls back to newLoadResource, which shows
     * defaultImage as a placeholder and does not replace the controller.
     */
    public static void newLoad(
            String url,
            SimpleDraweeView simpleDraweeView,
            int width, int height, int defaultImage) {
        if (simpleDraweeView != null) {

            if (url != null) {
                ImageRequest requestDefault = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(requestDefault)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            } else {
                newLoadResource(defaultImage, simpleDraweeView);
            }
        }
    }

    /**
     * Like the overload above, but it prefers a size-suffixed variant whenever the URL contains a
     * dot. It also guards a null view and falls back to newLoadResource when the url is null.
     */
    public static void newLoad(
            String url,
            String size,
            SimpleDraweeView simpleDraweeView,
            int width, int height, int defaultImage) {
        if (simpleDraweeView != null) {

            if (url != null) {
                // fromRequest copies a plain fromUri request into a builder, and rotation and
                // resize are then layered on top.
                ImageRequest requestDefault = ImageRequestBuilder.fromRequest(
                        ImageRequest.fromUri(Uri.parse(url)))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                DraweeController controller;
                ImageRequest requestBig;

                int lastP = url.lastIndexOf(".");
                if (lastP != -1) {
                    ImageRequest[] requests = new ImageRequest[2];
                    requestBig = ImageRequestBuilder.fromRequest(
                            ImageRequest.fromUri(Uri.parse(url.substring(0, lastP) + size +
                                    url.substring(lastP, url.length()))))
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build();
                    requests[0] = requestBig;
                    requests[1] = requestDefault;
                    controller = Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(requests)
                            .setOldController(simpleDraweeView.getController())
                            .build();
                } else {
                    ImageRequest[] requests = new ImageRequest[1];
                    requests[0] = requestDefault;
                    controller = Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(requests)
                            .setOldController(simpleDraweeView.getController())
                            .build();
                }
                simpleDraweeView.setController(controller);
            } else {
                newLoadResource(defaultImage, simpleDraweeView);
            }
        }

    }

    /**
     * Resetting the hierarchy first clears any image it is showing, so the placeholder becomes
     * visible. The attached controller is left in place.
     */
    public static void newLoadResource(int defaultImage, SimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView != null) {
            simpleDraweeView.getHierarchy().reset();
            simpleDraweeView.getHierarchy().setPlaceholderImage(defaultImage);
        }
    }

    /**
     * DraweeHolder variant of the size-preferring load, for custom views that host their own
     * drawee. A null url leaves the holder unchanged, and rotation is set through
     * RotationOptions.autoRotate.
     */
    public static void newLoad(
            String url,
            String size,
            DraweeHolder draweeHolder,
            int width, int height) {
        if (url != null) {
            ImageRequest requestDefault = ImageRequestBuilder.fromRequest(
                    ImageRequest.fromUri(Uri.parse(url)))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController controller;
            ImageRequest requestBig;
            int lastP = url.lastIndexOf(".");
            // Example: "a/b.webp" with size "_x" gives "a/b_x.webp" first and "a/b.webp" second. A
            // URL with no dot gets the single original request.
            if (lastP != -1) {
                ImageRequest[] requests = new ImageRequest[2];
                requestBig = ImageRequestBuilder.fromRequest(
                        ImageRequest.fromUri(Uri.parse(url.substring(0, lastP) + size +
                                url.substring(lastP, url.length()))))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                requests[0] = requestBig;
                requests[1] = requestDefault;
                controller = Fresco.newDraweeControllerBuilder()
                        .setFirstAvailableImageRequests(requests)
                        .setOldController(draweeHolder.getController())
                        .build();
            } else {
                ImageRequest[] requests = new ImageRequest[1];
                requests[0] = requestDefault;
                controller = Fresco.newDraweeControllerBuilder()
                        .setFirstAvailableImageRequests(requests)
                        .setOldController(draweeHolder.getController())
                        .build();
            }
            draweeHolder.setController(controller);
        }
    }

    /**
     * Binds one auto-rotated, resized request for uri to the holder; a null uri changes nothing.
     */
    public static void newLoad(
            Uri uri,
            DraweeHolder draweeHolder,
            int width, int height) {
        if (uri != null) {
            ImageRequest request = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(uri))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeHolder.getController())
                    .build();
            draweeHolder.setController(controller);
        }
    }

    /**
     * Same as the Uri holder overload, parsing the string first; a null string changes nothing.
     */
    public static void newLoad(
            String urlSmall,
            DraweeHolder draweeHolder,
            int width, int height) {
        if (urlSmall != null) {
            ImageRequest request = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(Uri.parse(urlSmall)))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeHolder.getController())
                    .build();
            draweeHolder.setController(controller);
        }
    }

    /**
     * Requires both a view and a url, or nothing happens. The sized variant is added only when the
     * URL has a dot and size is non-null. Otherwise the single original request is used, so
     * "photo.jpg" with a null size loads only "photo.jpg".
     */
    public static void newLoad(
            String url,
            String size,
            DraweeView draweeView,
            int width, int height) {
        if (draweeView != null && url != null) {
            ImageRequest requestDefault = ImageRequestBuilder.fromRequest(
                    ImageRequest.fromUri(Uri.parse(url)))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController controller;
            ImageRequest requestBig;
            int lastP = url.lastIndexOf(".");
            if (lastP != -1 && size != null) {
                ImageRequest[] requests = new ImageRequest[2];
                requestBig = ImageRequestBuilder.fromRequest(
                        ImageRequest.fromUri(Uri.parse(url.substring(0, lastP) + size +
                                url.substring(lastP, url.length()))))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                requests[0] = requestBig;
                requests[1] = requestDefault;
                controller = Fresco.newDraweeControllerBuilder()
                        .setFirstAvailableImageRequests(requests)
                        .setOldController(draweeView.getController())
                        .build();
            } else {
                ImageRequest[] requests = new ImageRequest[1];
                requests[0] = requestDefault;
                controller = Fresco.newDraweeControllerBuilder()
                        .setFirstAvailableImageRequests(requests)
                        .setOldController(draweeView.getController())
                        .build();
            }
            draweeView.setController(controller);
        }
    }

    /**
     * Binds one auto-rotated, resized request for uri to the view. A null uri changes nothing, and
     * a null view is not guarded.
     */
    public static void newLoad(
            Uri uri,
            DraweeView draweeView,
            int width, int height) {
        if (uri != null) {
            ImageRequest requestDefault = ImageRequestBuilder.fromRequest(
                    ImageRequest.fromUri(uri))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(requestDefault)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        }
    }
}
