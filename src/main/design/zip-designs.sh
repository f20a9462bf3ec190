#!/bin/sh
# Builds the design assets from the readable sources in this folder:
#   <folder>/<name>.json -> src/main/assets/<folder>/<name>.zip holding widgetstyle.json plus the images/ files it names;
#   fonts/DejaVuSansCondensed.ttf (a copy of the DejaVu Sans Condensed font) -> every font name the code and designs load.
# Usage: sh src/main/design/zip-designs.sh [ASSETS_DIR]   (default: src/main/assets; the build passes target/assets)
set -e
here=$(cd "$(dirname "$0")" && pwd)
assets=${1:-$here/../assets}
python3 - "$here" "$assets" <<'PY'
import json, os, sys, zipfile
src, assets = sys.argv[1], sys.argv[2]
for folder in sorted(os.listdir(src)):
    path = os.path.join(src, folder)
    if folder in ("images", "fonts") or not os.path.isdir(path):
        continue
    os.makedirs(os.path.join(assets, folder), exist_ok=True)
    for name in sorted(os.listdir(path)):
        if not name.endswith(".json"):
            continue
        with open(os.path.join(path, name), encoding="utf-8") as f:
            text = f.read()
        style = json.loads(text)
        images = sorted({o["fileName"] for layer in style.get("listLayerObject", [])
                         for o in layer.get("listImageObject", []) or []})
        target = os.path.join(assets, folder, name[:-5] + ".zip")
        with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as z:
            # fixed dates keep the zips byte-identical from build to build
            z.writestr(zipfile.ZipInfo("widgetstyle.json", (1980, 1, 1, 0, 0, 0)), text.encode("utf-8"), zipfile.ZIP_DEFLATED)
            for image in images:
                with open(os.path.join(src, "images", image), "rb") as f:
                    z.writestr(zipfile.ZipInfo(image, (1980, 1, 1, 0, 0, 0)), f.read(), zipfile.ZIP_DEFLATED)
PY
mkdir -p "$assets/fonts"
for font in ARIAL.TTF wwDigital.ttf ixvadex_digital.ttf RobotoCondensed-Light.ttf; do
    cp "$here/fonts/DejaVuSansCondensed.ttf" "$assets/fonts/$font"
done
cp "$here/fonts/DejaVuSansCondensed.ttf" "$assets/ARIAL.TTF"
